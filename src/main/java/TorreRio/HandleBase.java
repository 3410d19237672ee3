/*
 * Keeps its state null until the first getState call, which asks the subclass's createHandle once
 * and returns that same state on every later call.
 */
package TorreRio;

/**
 * A handle on an object: holds the object, and the state a subclass creates for it on first use.
 */
abstract class HandleBase {

	private final Object parent;
	private final Object target;
	private HandleState state;

	protected HandleBase(Object parent, Object target) {
		this.parent = parent;
		this.target = target;
	}

	protected abstract HandleState createHandle();

	public HandleState getState() {
		if (state == null) {
			state = createHandle();
		}
		return state;
	}
}
