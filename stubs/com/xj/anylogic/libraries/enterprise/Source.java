// Stand-in for the host simulation engine (not the engine itself): the enterprise library's Source
// block. It holds the parameters and default values the host's Source has; arrivals at interarrival
// times (arrival type 1) and inject are run here, the other arrival types are the host's business.
package com.xj.anylogic.libraries.enterprise;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.Schedule;

public class Source<T extends Entity> extends Agent {
	public int arrivalType;
	public double rate;
	public Schedule<Double> rateSchedule;
	public Object rateTable;
	public Schedule<Integer> arrivalSchedule;
	public Object arrivalTable;
	public boolean modifyRate;
	public boolean limitArrivals;
	public int maxArrivals;
	public boolean uniqueShape;
	public boolean enableRotation;
	public boolean enableVerticalRotation;

	/** Entities leave the source here. */
	public final Port<T, T> out = new Port<>(this);

	/** The next arrival, while one is scheduled. */
	public final EventTimeout arrival = new EventTimeout(getEngine(), this::arrive);

	/** Arrivals so far, not counting injected entities. */
	private int arrivals;

	public Source(Engine engine, Agent owner, AgentList<?> population) {
		super(engine, owner, population);
	}

	public double _rate_DefaultValue_xjal() {
		return 1;
	}

	public Schedule<Double> _rateSchedule_DefaultValue_xjal() {
		return null;
	}

	public Object _rateTable_DefaultValue_xjal() {
		return null;
	}

	public Object _arrivalTable_DefaultValue_xjal() {
		return null;
	}

	public boolean _modifyRate_DefaultValue_xjal() {
		return false;
	}

	public boolean _uniqueShape_DefaultValue_xjal() {
		return false;
	}

	public boolean _enableRotation_DefaultValue_xjal() {
		return false;
	}

	public boolean _enableVerticalRotation_DefaultValue_xjal() {
		return false;
	}

	public void set_arrivalType(int arrivalType) {
		this.arrivalType = arrivalType;
	}

	public void set_arrivalSchedule(Schedule<Integer> arrivalSchedule) {
		this.arrivalSchedule = arrivalSchedule;
	}

	public void set_limitArrivals(boolean limitArrivals) {
		this.limitArrivals = limitArrivals;
	}

	public void set_maxArrivals(int maxArrivals) {
		this.maxArrivals = maxArrivals;
	}

	/** Model time between arrivals. */
	public double interarrivalTime() {
		return 1;
	}

	/** Makes the entity of an arrival. */
	public T newEntity() {
		return null;
	}

	/** Called for each entity that leaves through out. */
	public void onExit(T entity) {
	}

	@Override
	public void start() {
		super.start();
		scheduleArrival();
	}

	/** Makes n entities now and sends them out, whatever the arrival type. */
	public void inject(int n) {
		for (int i = 0; i < n; i++) {
			emit();
		}
	}

	private void arrive() {
		arrivals++;
		emit();
		scheduleArrival();
	}

	private void scheduleArrival() {
		if (arrivalType == 1 && (!limitArrivals || arrivals < maxArrivals)) {
			arrival.restart(interarrivalTime());
		}
	}

	private void emit() {
		T entity = newEntity();
		out.send(entity);
		onExit(entity);
	}
}
