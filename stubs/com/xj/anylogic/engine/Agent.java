// Stand-in for the host simulation engine (not the engine itself): an agent of a model. Errors, time
// units, names and the structure hooks behave as in the host, and a model element's icon is hit-tested
// as a small square; every other hook keeps a host's default and does nothing, or returns 0, null or
// false. The host's drawing is not rebuilt.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.LineStyle;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeType;
import com.xj.anylogic.engine.presentation.TextAlignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.Serializable;
import java.util.List;

public class Agent implements Presentable, Serializable {
	private Engine engine;
	private Agent owner;
	private AgentList<?> population;

	public Agent() {
	}

	public Agent(Engine engine, Agent owner, AgentList<?> population) {
		this.engine = engine;
		this.owner = owner;
		this.population = population;
	}

	public Engine getEngine() {
		return engine;
	}

	public AgentList<?> getPopulation() {
		return population;
	}

	/** The host stops the model on an error: here the message is thrown. */
	public void error(String message) {
		throw new RuntimeException(message);
	}

	/** Model time units in a minute: model time is in seconds. */
	public double minute() {
		return 60;
	}

	public String format(double value) {
		return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
	}

	/** The owner's full name and the name the owner gives this agent; "root" for a top-level agent. */
	public String getFullName() {
		return owner == null ? "root" : owner.getFullName() + "." + owner.getNameOf(this);
	}

	public boolean isTopLevelClass_xjal(Class<?> cls) {
		return getClass() == cls;
	}

	public void instantiateBaseStructure_xjal() {
	}

	public void onOwnerChanged_xjal() {
	}

	public void setupInitialConditions_xjal(Class<?> cls) {
	}

	public void markParametersAreSet() {
	}

	public void setParametersToDefaultValues() {
	}

	public boolean setParameter(String name, Object value, boolean callOnChange) {
		return false;
	}

	public void onChange() {
	}

	public void create() {
	}

	public void start() {
	}

	public void onCreate() {
	}

	public void onStartup() {
	}

	public void onDestroy() {
	}

	public String getNameOf(Agent innerObject) {
		return null;
	}

	public String getNameOf(AgentList<?> innerList) {
		return null;
	}

	public String getNameOf(Port<?, ?> innerPort) {
		return null;
	}

	public List<Object> getEmbeddedObjects() {
		return null;
	}

	public List<? extends Agent> agentsInRange(double r) {
		return null;
	}

	public boolean isPublicPresentationDefined() {
		return false;
	}

	public boolean onShapeClick(int shape, int button, double x, double y) {
		return false;
	}

	public int[] getShapeGroupContent(int shape) {
		return null;
	}

	public String getNameOfShape(int id) {
		return null;
	}

	public ShapeType getShapeType(int shape) {
		return null;
	}

	public boolean isShapeVisible(int shape) {
		return false;
	}

	public double getShapeX(int shape, int counter) {
		return 0;
	}

	public double getShapeY(int shape, int counter) {
		return 0;
	}

	public Color getShapeLineColor(int shape, int counter) {
		return null;
	}

	public Color getShapeFillColor(int shape, int counter) {
		return null;
	}

	public double getShapeLineWidth(int shape, int counter) {
		return 0;
	}

	public double getShapeWidth(int shape, int counter) {
		return 0;
	}

	public double getShapeHeight(int shape, int counter) {
		return 0;
	}

	public LineStyle getShapeLineStyle(int shape, int counter) {
		return null;
	}

	public double getShapeRadiusX(int shape, int counter) {
		return 0;
	}

	public double getShapeRadiusY(int shape, int counter) {
		return 0;
	}

	public int getShapeNPoints(int shape, int counter) {
		return 0;
	}

	public double[] getShapePointsDx(int shape, int counter) {
		return null;
	}

	public double[] getShapePointsDy(int shape, int counter) {
		return null;
	}

	public double getShapeLineDx(int shape, int counter) {
		return 0;
	}

	public double getShapeLineDy(int shape, int counter) {
		return 0;
	}

	public Object getShapeText(int shape, int counter) {
		return null;
	}

	public Font getShapeFont(int shape, int counter) {
		return null;
	}

	public TextAlignment getShapeTextAlignment(int shape, int counter) {
		return null;
	}

	public Object getPersistentShape(int shape) {
		return null;
	}

	public void drawModelElements(Panel panel, Graphics2D graphics, boolean hidden, boolean selected) {
	}

	public void drawPort(Panel panel, Graphics2D graphics, double x, double y, double dx, double dy, Color color,
			Port<?, ?> port) {
	}

	public void drawParameter(Panel panel, Graphics2D graphics, double x, double y, double dx, double dy,
			String name, Object value, int mode) {
	}

	/** True when (px, py) lies on the icon of the model element drawn at (x, y): a 10 by 10 square centred there. */
	public boolean modelElementContains(double px, double py, double x, double y) {
		return Math.abs(px - x) <= 5 && Math.abs(py - y) <= 5;
	}

	public boolean onClickModelAt(Panel panel, double x, double y, int button, boolean hidden, boolean selected) {
		return false;
	}
}
