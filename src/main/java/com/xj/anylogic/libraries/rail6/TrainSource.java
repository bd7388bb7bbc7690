/*
 * Generates trains of rail cars around an embedded enterprise Source: the source, a RailSource
 * made in instantiateBaseStructure_xjal, times the arrivals and calls this agent's overridable
 * hooks for car count, cars, lengths, shapes, track, offset and speeds to build each Train.
 * Arrival parameters are copied into the source at create and pushed again by their setters; rail
 * yard parameters are read afresh for each train. Construction, create and start must come in that
 * order: create copies parameters, creates the source and maps out onto source.out, and start
 * starts the source. The remaining methods draw a small fixed icon and handle clicks on it.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.Agent;
import com.xj.anylogic.engine.AgentList;
import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.Port;
import com.xj.anylogic.engine.Schedule;
import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;
import com.xj.anylogic.engine.presentation.ShapePolyLine;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.libraries.enterprise.Entity;
import com.xj.anylogic.libraries.enterprise.Source;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;
import java.util.List;

public class TrainSource<T extends Train,  RC extends RailCar> extends Agent {


	/**
	 * Arrival mode code passed to the embedded source; toString names codes 1, 4, 5 and 6, and 1
	 * is the default.
	 */
	public int arrivalType;

	@AnyLogicInternalCodegenAPI
	public int _arrivalType_DefaultValue_xjal() {
		return 1;
	}

	/**
	 * Does nothing when the value is unchanged; otherwise it stores the value, pushes it to the
	 * embedded source and calls onChange. The push needs source to be assigned, which
	 * instantiateBaseStructure_xjal does.
	 */
	public void set_arrivalType(int _arrivalType) {
		if(_arrivalType == this.arrivalType)return;
		this.arrivalType = _arrivalType;
		notifyArrivalTypeChanged();
		this.onChange();
	}

	private void notifyArrivalTypeChanged() {
		pushArrivalTypeToSource();
	}

	/**Pushes arrivalType parameter of TrainSource to source.arrivalType of internal source  */
	@AnyLogicInternalCodegenAPI
	private void pushArrivalTypeToSource() {
		source.set_arrivalType(this.arrivalType);
	}public double interarrivalTimeMinutes() {
		// Default interval between trains in minutes; RailSource.interarrivalTime multiplies it by
		// minute() to get model time.
		return 10;
	}

	/**Schedule passed to the internal source as its arrival schedule.*/
	public Schedule<Integer> arrivalSchedule;

	@AnyLogicInternalCodegenAPI
	public Schedule<Integer> _arrivalSchedule_DefaultValue_xjal() {
		return null;
	}

	/**
	 * Equality here is by reference, so a different Schedule object with the same content still
	 * triggers the push and onChange.
	 */
	public void set_arrivalSchedule(Schedule<Integer> _arrivalSchedule) {
		if(_arrivalSchedule == this.arrivalSchedule)return;
		this.arrivalSchedule = _arrivalSchedule;
		notifyArrivalScheduleChanged();
		this.onChange();
	}

	private void notifyArrivalScheduleChanged() {
		pushArrivalScheduleToSource();
	}

	/**Pushes arrivalSchedule parameter of TrainSource to source.arrivalSchedule of internal source  */
	@AnyLogicInternalCodegenAPI
	private void pushArrivalScheduleToSource() {
		source.set_arrivalSchedule(this.arrivalSchedule);
	}

	/**
	 * When true, the embedded source receives maxArrivals as an arrival cap, and only then does
	 * toString show the limit.
	 */
	public boolean limitArrivals;

	@AnyLogicInternalCodegenAPI
	public boolean _limitArrivals_DefaultValue_xjal() {
		return false;
	}

	public void set_limitArrivals(boolean _limitArrivals) {
		if(_limitArrivals == this.limitArrivals)return;
		this.limitArrivals = _limitArrivals;
		notifyLimitArrivalsChanged();
		this.onChange();
	}

	private void notifyLimitArrivalsChanged() {
		pushLimitArrivalsToSource();
	}

	/**Pushes limitArrivals parameter of TrainSource to source.limitArrivals of internal source  */
	@AnyLogicInternalCodegenAPI
	private void pushLimitArrivalsToSource() {
		source.set_limitArrivals(this.limitArrivals);
	}

	/**
	 * The default, Integer.MAX_VALUE, leaves the cap effectively unbounded even when limitArrivals
	 * is on.
	 */
	public int maxArrivals;

	@AnyLogicInternalCodegenAPI
	public int _maxArrivals_DefaultValue_xjal() {
		return Integer.MAX_VALUE;
	}

	public void set_maxArrivals(int _maxArrivals) {
		if(_maxArrivals == this.maxArrivals)return;
		this.maxArrivals = _maxArrivals;
		notifyMaxArrivalsChanged();
		this.onChange();
	}

	private void notifyMaxArrivalsChanged() {
		pushMaxArrivalsToSource();
	}

	/**Pushes maxArrivals parameter of TrainSource to source.maxArrivals of internal source  */
	@AnyLogicInternalCodegenAPI
	private void pushMaxArrivalsToSource() {
		source.set_maxArrivals(this.maxArrivals);
	}public Train newTrain() { return new Train(); }

	/**
	 * Default train length in cars; train creation reports an error for zero or less before any
	 * car is built.
	 */
	public int numberOfCars() {
		return 11;
	}

	/**
	 * Called once per car with its zero-based index, 0 to numberOfCars()-1; override it to return
	 * RailCar subtypes matching RC.
	 */
	public RailCar newRailCar(int carNumber) {
		return new RailCar();
	}public Shape[] carAnimations() {
		// Null or an empty array leaves each car's shape untouched; a shorter array gives its last
		// shape to all remaining cars.
		return null;
	}

	/**
	 * Null or empty keeps each car's own length; otherwise car i takes lengths[i], and cars past
	 * the end reuse the last entry. For example, {15, 20} with 11 cars gives 15 and then ten cars
	 * of 20.
	 */
	public double[] carLengths() {
		return null;
	}

	/**
	 * Per-car hook that runs after the length is set but before the car is placed on a track or
	 * coupled, so a length changed here still decides the spacing.
	 */
	public void carSetup(RC rc ,
                                    int carNumber,
                                    T train) {}

	/**
	 * When true, each new car is added to railYard on track() starting at offset(); when false,
	 * cars are only coupled to the previous car of the train.
	 */
	public boolean putInRailYard;

	@AnyLogicInternalCodegenAPI
	public boolean _putInRailYard_DefaultValue_xjal() {
		return true;
	}

	/**
	 * Unlike the arrival parameters there is nothing to push: RailSource reads putInRailYard,
	 * railYard and orientation directly each time it builds a train, so a change applies from the
	 * next train.
	 */
	public void set_putInRailYard(boolean _putInRailYard) {
		if(_putInRailYard == this.putInRailYard)return;
		this.putInRailYard = _putInRailYard;
		this.onChange();
	}

	private void notifyPutInRailYardChanged() {
	}

	@AnyLogicInternalCodegenAPI
	private static void syncPutInRailYard(){}

	/**
	 * Must be non-null whenever putInRailYard is true, or train creation reports an error.
	 */
	public RailYard railYard;

	@AnyLogicInternalCodegenAPI
	public RailYard _railYard_DefaultValue_xjal() {
		return null;
	}

	public void set_railYard(RailYard _railYard) {
		if(_railYard == this.railYard)return;
		this.railYard = _railYard;
		this.onChange();
	}

	private void notifyRailYardChanged() {
	}

	@AnyLogicInternalCodegenAPI
	private static void syncRailYard(){}public ShapePolyLine track() {
		return null;
	}

	/**
	 * Given the track length, returns where the first car goes; the default is length minus 10,
	 * e.g. 490 on a track 500 long.
	 */
	public double offset(double length) {
		return length - 10;
	}

	/**
	 * When true, successive cars are placed at decreasing offsets (offset minus each car length);
	 * when false, at increasing offsets.
	 */
	public boolean orientation;

	@AnyLogicInternalCodegenAPI
	public boolean _orientation_DefaultValue_xjal() {
		return true;
	}

	public void set_orientation(boolean _orientation) {
		if(_orientation == this.orientation)return;
		this.orientation = _orientation;
		this.onChange();
	}

	private void notifyOrientationChanged() {
	}

	@AnyLogicInternalCodegenAPI
	private static void syncOrientation(){}public double cruiseSpeed(T train) {
		return 20;
	}

	/**
	 * Called after all cars are appended, so an override can base the value on the full train; the
	 * default is 1.
	 */
	public double acceleration(T train) {
		return 1;
	}

	/**
	 * Called at the same point as acceleration; the default is 2.
	 */
	public double deceleration(T train) {
		return 2;
	}

	/**
	 * Receives each train leaving the embedded source, through RailSource.onExit; empty by
	 * default.
	 */
	public void onExit(T train) {}

	/**
	 * Resets the seven parameters to their _DefaultValue_xjal results by plain assignment, so no
	 * setter runs and nothing reaches source or onChange.
	 */
	@Override
	public void setParametersToDefaultValues() {
		super.setParametersToDefaultValues();
		arrivalType = _arrivalType_DefaultValue_xjal();
		arrivalSchedule = _arrivalSchedule_DefaultValue_xjal();
		limitArrivals = _limitArrivals_DefaultValue_xjal();
		maxArrivals = _maxArrivals_DefaultValue_xjal();
		putInRailYard = _putInRailYard_DefaultValue_xjal();
		railYard = _railYard_DefaultValue_xjal();
		orientation = _orientation_DefaultValue_xjal();
	}

	/**
	 * Dispatches by name to the seven parameters, returning true on a match and otherwise
	 * deferring to super. Integer parameters accept any Number, e.g. a Long 5 becomes 5. Int and
	 * boolean values are unboxed, so a null pValue for them throws NullPointerException.
	 */
	@Override
	public boolean setParameter(String pName, Object pValue, boolean callOnChange) {
		if("arrivalType".equals(pName)) {
			// With callOnChange true the setter runs, pushing the value to the embedded source and
			// firing onChange. With callOnChange false only the field changes; the source sees it at
			// the next create.
			if(callOnChange)
				set_arrivalType(((Number)pValue).intValue());
			else
				arrivalType = ((Number)pValue).intValue();
			return true;
		} else if("arrivalSchedule".equals(pName)) {
			if(callOnChange)
				set_arrivalSchedule((Schedule)pValue);
			else
				arrivalSchedule = (Schedule)pValue;
			return true;
		} else if("limitArrivals".equals(pName)) {
			if(callOnChange)
				set_limitArrivals((Boolean)pValue);
			else
				limitArrivals = (Boolean)pValue;
			return true;
		} else if("maxArrivals".equals(pName)) {
			if(callOnChange)
				set_maxArrivals(((Number)pValue).intValue());
			else
				maxArrivals = ((Number)pValue).intValue();
			return true;
		} else if("putInRailYard".equals(pName)) {
			if(callOnChange)
				set_putInRailYard((Boolean)pValue);
			else
				putInRailYard = (Boolean)pValue;
			return true;
		} else if("railYard".equals(pName)) {
			if(callOnChange)
				set_railYard((RailYard)pValue);
			else
				railYard = (RailYard)pValue;
			return true;
		} else if("orientation".equals(pName)) {
			if(callOnChange)
				set_orientation((Boolean)pValue);
			else
				orientation = (Boolean)pValue;
			return true;
		}
		return super.setParameter(pName, pValue, callOnChange);
	}

	/**The embedded {@link com.xj.anylogic.libraries.enterprise.Source  Source} that generates the trains.*/
	public Source<T> source;

	/**Returns the name of the given reference to inner object in TrainSource class.
   * @param innerObject The internal object in TrainSource class, which is searched for.
   * @return "source" for the embedded source, otherwise the name resolved by the superclass.*/
	@Override
	public String getNameOf(Agent innerObject) {
		if(innerObject == source)return "source";
		return super.getNameOf(innerObject);
	}

	@Override
	public String getNameOf(AgentList<?> innerList) {
		return super.getNameOf(innerList);
	}

	/**
	 * The adapter gets this agent as its owner, which is how newEntity, interarrivalTime and
	 * onExit reach the hooks here; population is passed as null.
	 */
	private Source<T> newSourceAdapter() {
		return new RailSource(this, getEngine(), this, null);
	}

	/**
	 * arrivalType, arrivalSchedule, limitArrivals and maxArrivals come from this agent; every
	 * other listed source parameter, such as rate or rateTable, is reset to the source's own
	 * default. Fields are written directly, without the source's setters.
	 */
	private void copyParametersToSource(Source<T> source) {
		source.arrivalType = this.arrivalType;
		source.rate = source._rate_DefaultValue_xjal();
		source.rateSchedule = source._rateSchedule_DefaultValue_xjal();
		source.rateTable = source._rateTable_DefaultValue_xjal();
		source.arrivalSchedule = this.arrivalSchedule;
		source.arrivalTable = source._arrivalTable_DefaultValue_xjal();
		source.modifyRate = source._modifyRate_DefaultValue_xjal();
		source.limitArrivals = this.limitArrivals;
		source.maxArrivals = this.maxArrivals;
		source.uniqueShape = source._uniqueShape_DefaultValue_xjal();
		source.enableRotation = source._enableRotation_DefaultValue_xjal();
		source.enableVerticalRotation = source._enableVerticalRotation_DefaultValue_xjal();
	}

	private static void createSource(Source source) {
		source.create();
	}

	/**
	 * Same conversion as RailSource.interarrivalTime: minutes times minute().
	 */
	private double interarrivalTimeTicks() {
		return interarrivalTimeMinutes() * minute();
	}

	/**
	 * Builds a train with the same steps as RailSource.newEntity, calling the hooks through self
	 * instead of through an owner reference.
	 */
	private Entity createTrainEntity() {
		TrainSource self = this;
		int n;
		if((n = self.numberOfCars()) <= 0)
			self.error("There must be at least one car in the train");

		Track track = null;
		double offset = 0;
		if(self.putInRailYard) {
			if(self.railYard == null)
				self.error("The rail yard is not specified");
			ShapePolyLine t;
			if((t = self.track()) == null)
				self.error("You must specify the track where the new train should be placed");
			if((track = self.railYard.getTrack(t)) == null)
				self.error("There is no such track in the rail yard: " + t.getName());
			offset = self.offset(track.getLength());
		}

		Train train = self.newTrain();
		Shape[] animations = self.carAnimations();
		double[] lengths = self.carLengths();
		double v = self.cruiseSpeed(train);

		for(int i =  0; i < n;  i++) {
			RailCar rc = self.newRailCar(i);
			if(lengths != null && lengths.length > 0)
				rc.setLength(i < lengths.length ? lengths[i] : lengths[lengths.length - 1]);
			self.carSetup(rc, i, train);
			if(self.putInRailYard) {
				self.railYard.addCar(rc, track, offset, self.orientation);
				offset += self.orientation ? -rc.getLength() : rc.getLength();
				if(i > 0)
					rc.setCoupled(true);
			} else {
				if(i > 0)
					rc.coupleTo(true, train.getLast(), false);
			}
			rc.setVelocity(v);
			if(animations != null && animations.length > 0)
				rc.setShape(i < animations.length ? animations[i] : animations[animations.length - 1]);
			train.appendCar(rc);
		}
		train.setCruiseSpeed(v);
		train.setAcceleration(self.acceleration(train));
		train.setDeceleration(self.deceleration(train));
		return train;
	}

	/**
	 * Forwards to the public onExit hook.
	 */
	private void onTrainExit(T train) {
		onExit(train);
	}

	@Override
	public String toString() {
		// Builds the text from the full name, the arrival type, the limit if limitArrivals is set,
		// and the out port. An arrivalType other than 1, 4, 5 or 6 appends nothing after "Arrival
		// type: ", not even the newline, so the next text continues on that line.
		String str = getFullName() + ": TrainSource\n";
		str += "Arrival type: ";
		switch(arrivalType) {
			case 1:
				str += "Interarrival time\n";
				break;
			case 5:
				str += "Rate schedule\n";
				break;
			case 6:
				str += "Arrival schedule\n";
				break;
			case 4:
				str += "Manual\n";
				break;
		}
		if(limitArrivals)
			str += "Maximum number of arrivals: " + format(maxArrivals) + "\n";
		// Concatenates the out port itself, so this part is whatever that Port's toString gives.
		str += "Trains arrived: " + out;
		return str;
	}

	/**
	 * Requests a single extra train from the embedded source through its inject call.
	 */
	public void inject() {
		source.inject(1);
	}

	/**
	 * Exposed output; create maps it onto source.out, so trains leaving the embedded source come
	 * out here.
	 */
	public Port<Object, Object> out = new Port<>(this);

	/**Returns the number of exited entities.
   * @return The number of exited entities.*/
	public int count() {
		// Reads the count of the embedded source's out port, the same figure that
		// textOutCountShape displays.
		return source.out.count();
	}

	/**
	 * Typed variant of the same train-building steps, casting the train to T and each car to RC so
	 * the hooks receive their generic types.
	 */
	private T createTrain() {
		int n;
		if((n = numberOfCars()) <= 0)
			error("There must be at least one car in the train");

		Track track = null;
		double offset = 0;
		if(putInRailYard) {
			if(railYard == null)
				error("The rail yard is not specified");
			ShapePolyLine t;
			if((t = track()) == null)
				error("You must specify the track where the new train should be placed");
			if((track = railYard.getTrack(t)) == null)
				error("There is no such track in the rail yard: " + t.getName());
			offset = offset(track.getLength());
		}

		Train train = newTrain();
		Shape[] animations = carAnimations();
		double[] lengths = carLengths();
		double v = cruiseSpeed((T) train);

		for(int i =  0; i < n;  i++) {
			RailCar rc = newRailCar(i);
			if(lengths != null && lengths.length > 0)
				rc.setLength(i < lengths.length ? lengths[i] : lengths[lengths.length - 1]);
			carSetup((RC) rc, i, (T) train);
			if(putInRailYard) {
				railYard.addCar(rc, track, offset, orientation);
				offset += orientation ? -rc.getLength() : rc.getLength();
				if(i > 0)
					rc.setCoupled(true);
			} else {
				if(i > 0)
					rc.coupleTo(true, train.getLast(), false);
			}
			rc.setVelocity(v);
			if(animations != null && animations.length > 0)
				rc.setShape(i < animations.length ? animations[i] : animations[animations.length - 1]);
			train.appendCar(rc);
		}
		train.setCruiseSpeed(v);
		train.setAcceleration(acceleration((T) train));
		train.setDeceleration(deceleration((T) train));
		return (T) train;
	}

/**
 * Zero, so isPublicPresentationDefined returns false.
 */
@AnyLogicInternalCodegenAPI
	private static short animationFlags = 0;

	@AnyLogicInternalCodegenAPI
	public boolean isPublicPresentationDefined() {
		return false||animationFlags!=0;
	}

  /**
   * Shared 8-point plain SansSerif font for the arrival count text.
   */
  @AnyLogicInternalCodegenAPI
	private static Font countFont = new Font("SansSerif", Font.PLAIN, 8);

	/**
	 * Relative x of the triangle's three points; together with defaultPolyPointsDy the points are
	 * (0,0), (0,10) and (6,5), a marker pointing right.
	 */
	@AnyLogicInternalCodegenAPI
	private static double[] defaultPolyPointsDx() {
		return new double[] {0, 0, 6};
	}

	@AnyLogicInternalCodegenAPI
	private static double[] defaultPolyPointsDy() {
		return new double[] {0, 10, 5};
	}

	/**
	 * Ids of the icon shapes, 1 to 10; 0 (defaultIndex) and -1 (noIndex) are group ids, and
	 * shapeCount 11 covers ids 0 to 10.
	 */
	private static final int ovalShape = 1;
	private static final int textOutCountShape = 2;
	private static final int polyShape = 3;
	private static final int clickAreaShape = 4;
	private static final int cannotExitShape = 5;
	private static final int line4Shape = 6;
	private static final int line5Shape = 7;
	private static final int line7Shape = 8;
	private static final int line8Shape = 9;
	private static final int line10Shape = 10;

	/**Access to the amount of the shapes, which a model element consists of. Denoted only for static shapes.*/
	@AnyLogicInternalCodegenAPI
	private static int shapeCount = 11;

	/**
	 * Returned as the content of default group 0, which therefore holds no shapes.
	 */
	@AnyLogicInternalCodegenAPI
	private static int[] emptyShapeGroup = new int[0];

	private static final int defaultIndex = 0;
	/**Access to the shapes, which a model element consists of. Denoted only for static shapes.*/
	@AnyLogicInternalCodegenAPI
	private static int[] allShapeGroup = new int[] {
		ovalShape,
		textOutCountShape,
		polyShape,
		clickAreaShape,
		cannotExitShape,
		line4Shape,
		line5Shape,
		line7Shape,
		line8Shape,
		line10Shape,
	};

	/**
	 * Group id whose content is allShapeGroup and whose type is SHAPE_GROUP.
	 */
	private static final int noIndex = -1;

	/**
	 * Static arrays, so every TrainSource draws the triangle from these same arrays.
	 */
	@AnyLogicInternalCodegenAPI
	private static double[] polyPointsDx = defaultPolyPointsDx();

	@AnyLogicInternalCodegenAPI
	private static double[] polyPointsDy = defaultPolyPointsDy();

	/**
	 * Clicks on the click-sensitive area are consumed by returning true; any other shape goes to
	 * super.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public boolean onShapeClick( int shape, int button, double x, double y ) {
		switch( shape ) {
			case clickAreaShape:
				return true;
		}
		return super.onShapeClick( shape,button,x,y );
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public int[] getShapeGroupContent(int shape) {
		switch( shape ) {
			case noIndex:
				return allShapeGroup;
			case defaultIndex:
				return emptyShapeGroup;
		}
		return super.getShapeGroupContent(shape);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public String getNameOfShape(int id) {
		switch( id ) {
			case ovalShape:
				return "oval";
			case textOutCountShape:
				return "textOutCount";
			case polyShape:
				return "poly";
			case clickAreaShape:
				return "clickSensitiveArea";
			case cannotExitShape:
				return "cannotExitIndicator";
			case line4Shape:
				return "line4";
			case line5Shape:
				return "line5";
			case line7Shape:
				return "line7";
			case line8Shape:
				return "line8";
			case line10Shape:
				return "line10";
		}
		return super.getNameOfShape(id);
	}

	/**
	 * Both group ids report SHAPE_GROUP; cannotExitShape is a second oval and clickAreaShape a
	 * rounded rectangle.
	 */
	@Override
	@AnyLogicInternalCodegenAPI
	public ShapeType getShapeType(int shape) {
		switch( shape ) {

			case noIndex:
				return SHAPE_GROUP;

			case defaultIndex:
				return SHAPE_GROUP;

			case ovalShape:
				return SHAPE_OVAL;
			case textOutCountShape:
				return SHAPE_TEXT;
			case polyShape:
				return SHAPE_POLYLINE;
			case clickAreaShape:
				return SHAPE_ROUNDED_RECTANGLE;
			case cannotExitShape:
				return SHAPE_OVAL;
			case line4Shape:
				return SHAPE_LINE;
			case line5Shape:
				return SHAPE_LINE;
			case line7Shape:
				return SHAPE_LINE;
			case line8Shape:
				return SHAPE_LINE;
			case line10Shape:
				return SHAPE_LINE;
		}
		return super.getShapeType( shape );
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public boolean isShapeVisible( int shape ) {
		// cannotExitShape, a red ring at the out port's position, shows only while
		// source.out.timeViolation() is true; other shapes follow super's rule.
		switch( shape ) {
			case cannotExitShape:
				return source.out.timeViolation();
		}
		return super.isShapeVisible( shape );
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeX(int shape,
	                        int counter) {
		// Icon layout in local coordinates: the oval near (75,50), the text at (63,46), the
		// triangle from (73,45), the click area from (65,40), and the cannot-exit ring at
		// (100,50), where drawPort places the out port.
		switch( shape ) {

			case ovalShape:
				return 75;
			case textOutCountShape:
				return 63;
			case polyShape:
				return 73;
			case clickAreaShape:
				return 65;
			case cannotExitShape:
				return 100;
			case line4Shape:
				return 86;
			case line5Shape:
				return 86;
			case line7Shape:
				return 87;
			case line8Shape:
				return 90;
			case line10Shape:
				return 93;
		}
		return super.getShapeX(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeY(int shape,
	                        int counter) {
		switch( shape ) {

			case ovalShape:
				return 50;
			case textOutCountShape:
				return 46;
			case polyShape:
				return 45;
			case clickAreaShape:
				return 40;
			case cannotExitShape:
				return 50;
			case line4Shape:
				return 48;
			case line5Shape:
				return 52;
			case line7Shape:
				return 47;
			case line8Shape:
				return 47;
			case line10Shape:
				return 47;
		}
		return super.getShapeY(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeLineColor(int shape,
	                               int counter) {
		switch(shape) {
			case ovalShape:
				return UtilitiesColor.maroon;
			case polyShape:
				return null;
			case clickAreaShape:
				return null;
			case cannotExitShape:
				return UtilitiesColor.red;
			case line4Shape:
				return UtilitiesColor.maroon;
			case line5Shape:
				return UtilitiesColor.maroon;
			case line7Shape:
				return UtilitiesColor.maroon;
			case line8Shape:
				return UtilitiesColor.maroon;
			case line10Shape:
				return UtilitiesColor.maroon;
		}
		return super.getShapeLineColor(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Color getShapeFillColor(int shape,
	                               int counter) {
		switch(shape) {
			case ovalShape:
				// The oval is gold while source.arrival is active and white otherwise, showing at
				// a glance the state of the source's arrival.
				if(source.arrival.isActive())
					return UtilitiesColor.gold;
				else
					return UtilitiesColor.white;
			case textOutCountShape:
				return UtilitiesColor.royalBlue;
			case polyShape:
				return UtilitiesColor.maroon;
		}
		return super.getShapeFillColor(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineWidth(int shape,
	                                int counter) {
		switch(shape) {
			// Only the cannot-exit ring gets the thicker 3.0 line.
			case cannotExitShape:
				return 3.0;
		}
		return super.getShapeLineWidth(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeWidth(int shape,
	                            int counter) {
		// The oval and ring are 20 by 20 and the click area 30 by 20; the oval's radius of 10 is
		// half its width, and the click area's radius of 5 rounds its corners.
		switch(shape) {
			case ovalShape:
				return 20;
			case clickAreaShape:
				return 30;
			case cannotExitShape:
				return 20;
		}
		return super.getShapeWidth(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeHeight(int shape,
	                             int counter) {
		switch(shape) {
			case ovalShape:
				return 20;
			case clickAreaShape:
				return 20;
			case cannotExitShape:
				return 20;
		}
		return super.getShapeHeight(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public LineStyle getShapeLineStyle(int shape,
	                                   int counter) {
		switch(shape) {
			case ovalShape:
				return LINE_STYLE_SOLID;
			case polyShape:
				return LINE_STYLE_SOLID;
			case clickAreaShape:
				return LINE_STYLE_SOLID;
			case cannotExitShape:
				return LINE_STYLE_SOLID;
			case line4Shape:
				return LINE_STYLE_SOLID;
			case line5Shape:
				return LINE_STYLE_SOLID;
			case line7Shape:
				return LINE_STYLE_SOLID;
			case line8Shape:
				return LINE_STYLE_SOLID;
			case line10Shape:
				return LINE_STYLE_SOLID;
		}
		return super.getShapeLineStyle(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusX(int shape,
	                              int counter) {
		switch(shape) {
			case ovalShape:
				return 10;
			case clickAreaShape:
				return 5;
			case cannotExitShape:
				return 10;
		}
		return super.getShapeRadiusX(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeRadiusY(int shape,
	                              int counter) {
		switch(shape) {
			case ovalShape:
				// The oval and ring reuse their x radius, so they stay circles of radius 10.
				return getShapeRadiusX(shape,counter);
			case clickAreaShape:
				return 5;
			case cannotExitShape:
				return getShapeRadiusX(shape,counter);
		}
		return super.getShapeRadiusY(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public int getShapeNPoints(int shape,
	                           int counter) {
		switch(shape) {
			// Three points, matching the length of polyPointsDx and polyPointsDy.
			case polyShape:
				return 3;
		}
		return super.getShapeNPoints(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDx(int shape,
	                                 int counter) {
		switch(shape) {
			case polyShape:
				return polyPointsDx;
		}
		return super.getShapePointsDx(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineDx(int shape,
	                             int counter) {
		switch(shape) {
			case line7Shape:
				return 0;
			case line8Shape:
				return 0;
			case line10Shape:
				return 0;
			case line4Shape:
				return 8;
			case line5Shape:
				return 8;
		}
		return super.getShapeLineDx(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double getShapeLineDy(int shape,
	                             int counter) {
		switch(shape) {
			case line7Shape:
				return 6;
			case line8Shape:
				return 6;
			case line10Shape:
				return 6;
			case line4Shape:
				return 0;
			case line5Shape:
				return 0;
		}
		return super.getShapeLineDy(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public double[] getShapePointsDy(int shape,
	                                 int counter) {
		switch(shape) {
			case polyShape:
				return polyPointsDy;
		}
		return super.getShapePointsDy(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getShapeText(int shape,
	                           int counter) {
		switch(shape) {
			// The count is formatted again on each call, so the text follows source.out as it
			// changes.
			case textOutCountShape:
				return format(source.out.count());
		}
		return super.getShapeText(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Font getShapeFont(int shape,
	              int counter) {
		switch(shape) {
			case textOutCountShape:
				return countFont;
		}
		return super.getShapeFont(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public TextAlignment getShapeTextAlignment(int shape,
	                                           int counter) {
		switch(shape) {
			case textOutCountShape:
				return ALIGNMENT_RIGHT;
		}
		return super.getShapeTextAlignment(shape,counter);
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public Object getPersistentShape(int shape) {
		switch( shape ) {
			case defaultIndex:
				return null;
		}
		return super.getPersistentShape(shape);
	}

	@AnyLogicInternalCodegenAPI
	@Override
	public void drawModelElements(Panel panel,
	                              Graphics2D graphics,
	                              boolean hidden,
	                              boolean selected) {
		// Passes true as selected to super whatever the caller gave; the port is then drawn unless
		// the element is both selected and hidden, and the two parameters are drawn only when not
		// hidden.
		super.drawModelElements(panel, graphics, hidden, true);
		{
			if(!(selected && hidden))
				drawPort(panel, graphics, 100, 50, -10, -20, null, out);
			if(!hidden)
				drawParameter(panel, graphics, 350, 150, 10, 0, "arrivalSchedule", arrivalSchedule, 0);
			if(!hidden)
				drawParameter(panel, graphics, 350, 600, 10, 0, "putInRailYard", putInRailYard, 0);
		}
	}
	/**
	 * The same two parameter draws as inside drawModelElements, at (350,150) and (350,600).
	 */
	@AnyLogicInternalCodegenAPI
	private void drawParameters(Panel panel,
	                            Graphics2D graphics,
	                            boolean hidden) {
			if(!hidden)
				drawParameter(panel, graphics, 350, 150, 10, 0, "arrivalSchedule", arrivalSchedule, 0);
			if(!hidden)
				drawParameter(panel, graphics, 350, 600, 10, 0, "putInRailYard", putInRailYard, 0);
	}
	@AnyLogicInternalCodegenAPI
	private void drawOutPort(Panel panel,
	                         Graphics2D graphics,
	                         boolean hidden,
	                         boolean selected) {
			if(!(selected && hidden))
				drawPort(panel, graphics, 100, 50, -10, -20, null, out);
	}
	@AnyLogicInternalCodegenAPI
	@Override
	public boolean onClickModelAt(Panel panel,
								  double x,
								  double y,
								  int button,
								  boolean hidden,
								  boolean selected) {
		// Hit tests run in a fixed order: arrivalSchedule, putInRailYard, then the out port. The
		// first hit adds an inspect on the panel and skips the rest, and with no hit super handles
		// the click with selected forced to true.
		boolean handled = false;
		{
			if(!handled)
				if(!hidden && modelElementContains(x, y, 350, 150)) {
					panel.addInspect(350, 150, this, "arrivalSchedule");
					handled = true;
				}
			if(!handled)
				if(!hidden && modelElementContains(x, y, 350, 600)) {
					panel.addInspect(350, 600, this, "putInRailYard");
					handled = true;
				}
			if(!handled)
				if(!(selected && hidden) && modelElementContains(x, y, 100, 50)) {
					panel.addInspect(100, 50, this, "out");
					handled = true;
				}
		}
		return handled ? true : super.onClickModelAt(panel, x, y, button, hidden, true);
	}
	/**
	 * The same first-hit-wins test as onClickModelAt, for the two parameters only; returns whether
	 * one was hit.
	 */
	@AnyLogicInternalCodegenAPI
	private boolean addParameterInspect(Panel panel,
	                                    double x,
	                                    double y,
	                                    boolean hidden) {
		boolean handled = false;
			if(!handled)
				if(!hidden && modelElementContains(x, y, 350, 150)) {
					panel.addInspect(350, 150, this, "arrivalSchedule");
					handled = true;
				}
			if(!handled)
				if(!hidden && modelElementContains(x, y, 350, 600)) {
					panel.addInspect(350, 600, this, "putInRailYard");
					handled = true;
				}
		return handled;
	}
	/**
	 * The out-port part of the same test.
	 */
	@AnyLogicInternalCodegenAPI
	private boolean addOutPortInspect(Panel panel,
	                                  double x,
	                                  double y,
	                                  boolean hidden,
	                                  boolean selected) {
		boolean handled = false;
			if(!handled)
				if(!(selected && hidden) && modelElementContains(x, y, 100, 50)) {
					panel.addInspect(100, 50, this, "out");
					handled = true;
				}
		return handled;
	}@AnyLogicInternalCodegenAPI
	@Override
	public String getNameOf(Port<?, ?> innerPort) {
		if(innerPort == out)
			return "out";
		return super.getNameOf(innerPort);
	}

	public TrainSource(final Engine engine, Agent ownerObject, AgentList<? extends TrainSource> populationToAddTo) {
		super(engine, ownerObject, (AgentList) populationToAddTo);
		// Builds the base structure, which assigns source, only when isTopLevelClass_xjal holds
		// for TrainSource; the embedded source must exist before create, start or any setter that
		// pushes to it.
		if(isTopLevelClass_xjal(TrainSource.class)) {
			instantiateBaseStructure_xjal();
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onOwnerChanged_xjal() {
		super.onOwnerChanged_xjal();
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void instantiateBaseStructure_xjal() {
		super.instantiateBaseStructure_xjal();
        this.source = newSourceAdapter();
	}

@AnyLogicInternalCodegenAPI
	private static void initPresentation() {
	}

	/**
	 * Leaves source unassigned, while create and the arrival setters both use it.
	 */
	public TrainSource() {
	}

	public TrainSource(int arrivalType,
	                   Schedule<Integer> arrivalSchedule,
	                   boolean limitArrivals,
	                   int maxArrivals,
	                   boolean putInRailYard,
	                   RailYard railYard,
	                   boolean orientation) {
		// Parameters are assigned directly, bypassing the setters, so nothing is pushed to a
		// source here; create copies them over later.
		markParametersAreSet();
		this.arrivalType = arrivalType;
		this.arrivalSchedule = arrivalSchedule;
		this.limitArrivals = limitArrivals;
		this.maxArrivals = maxArrivals;
		this.putInRailYard = putInRailYard;
		this.railYard = railYard;
		this.orientation = orientation;
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void create() {
		// Order matters: parameters are copied before the source is created so it starts from
		// them, out is mapped onto source.out next, and only then do initial conditions and
		// onCreate run, so they see a ready source.
		super.create();
		copyParametersToSource(source);
		createSource(source);
		out.map((Port) source.out);
		{
			setupInitialConditions_xjal(TrainSource.class);
			if(isTopLevelClass_xjal(TrainSource.class)) {
				onCreate();
			}
		}
	}

	@AnyLogicInternalCodegenAPI
	public void setupPlainVariables_xjal() {
	}

	@AnyLogicInternalCodegenAPI
	private static void initPlainState(){}

	@Override
	@AnyLogicInternalCodegenAPI
	public void start() {
		// The embedded source starts right after this agent and before onStartup.
		super.start();
        source.start();
		{
			if(isTopLevelClass_xjal(TrainSource.class)) {
				onStartup();
			}
		}
	}

	@Override
	@AnyLogicInternalCodegenAPI
	public void onDestroy() {
		// The port is torn down first, then the embedded source, then this agent itself.
		out.onDestroy();
        source.onDestroy();
		super.onDestroy();
	}

	@Override
	public List<Object> getEmbeddedObjects() {
		// Super may return null, in which case a new list is made so that source can still be
		// added as an embedded object.
		List<Object> objects = super.getEmbeddedObjects();
		if(objects == null)
			objects = new LinkedList<Object>();
		objects.add(source);
		return objects;
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public AgentList<? extends TrainSource> getPopulation() {
		// Narrows the population type by a cast only.
		return (AgentList<? extends TrainSource>)super.getPopulation();
	}

	@Override
	public List<? extends TrainSource> agentsInRange(double r) {
		return (List<? extends TrainSource>)super.agentsInRange(r);
	}

	@AnyLogicInternalCodegenAPI
	private static final long serialVersionUID = -9043191171226147817L;

}
