/*
 * Adapts the enterprise Source to trains. The Source machinery decides when arrivals happen, and
 * each arrival calls newEntity, which builds a whole Train from the hooks and parameters of the
 * owning TrainSource. Interarrival time and exit handling are also forwarded to that owner, so the
 * owner must be set before the source runs.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.libraries.enterprise.Entity;
import com.xj.anylogic.libraries.enterprise.Source;

final class RailSource extends Source {
	private TrainSource owner;

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9043191166859954874L;

	RailSource(TrainSource owner, Engine engine, Agent ownerAgent, AgentList population) {
		super(engine, ownerAgent, null);
		this.owner = owner;
	}

	/**
	 * Converts the owner's minutes into model time by multiplying by owner.minute(); with the
	 * default of 10 this gives 10 × minute().
	 */
	@Override
	public final double interarrivalTime() {
		return this.owner.interarrivalTimeMinutes() * this.owner.minute();
	}

	@Override
	public final Entity newEntity() {
		int n;
		if ((n = this.owner.numberOfCars()) <= 0) {
			owner.error("There must be at least one car in the train");
		}
		Track track = null;
		double offset = 0.0d;
		if (owner.putInRailYard) {
			if (owner.railYard == null) {
				owner.error("The rail yard is not specified");
			}
			ShapePolyLine t = owner.track();
			if (t == null) {
				owner.error("You must specify the track where the new train should be placed");
			}
			track = owner.railYard.getTrack(t);
			if (track == null) {
				owner.error("There is no such track in the rail yard: " + t.getName());
			}
			offset = owner.offset(track.getLength());
		}
		Train train = owner.newTrain();
		Shape[] animations = owner.carAnimations();
		double[] lengths = owner.carLengths();
		double v = owner.cruiseSpeed(train);
		for (int i = 0; i < n; i++) {
			RailCar rc = owner.newRailCar(i);
			if (lengths != null && lengths.length > 0) {
				rc.setLength(i < lengths.length ? lengths[i] : lengths[lengths.length - 1]);
			}
			owner.carSetup(rc, i, train);
			if (owner.putInRailYard) {
				owner.railYard.addCar(rc, track, offset, owner.orientation);
				// The car's length, which carSetup may have changed, moves the next placement
				// point; with orientation true and a car 20 long, offset 490 becomes 470.
				offset += owner.orientation ? -rc.getLength() : rc.getLength();
				if (i > 0) {
					rc.setCoupled(true);
				}
			} else if (i > 0) {
				// coupleTo runs before appendCar, so train.getLast() is still car i-1 here.
				rc.coupleTo(true, train.getLast(), false);
			}
			rc.setVelocity(v);
			if (animations != null && animations.length > 0) {
				rc.setShape(i < animations.length ? animations[i] : animations[animations.length - 1]);
			}
			train.appendCar(rc);
		}
		train.setCruiseSpeed(v);
		// Acceleration and deceleration are requested after every car is appended, while
		// cruiseSpeed saw the train still empty.
		train.setAcceleration(owner.acceleration(train));
		train.setDeceleration(owner.deceleration(train));
		return train;
	}

	private void onExitTrain(Train train) {
		this.owner.onExit(train);
	}

	@Override
	public final void onExit(Entity entity) {
		this.owner.onExit((Train) entity);
	}
}
