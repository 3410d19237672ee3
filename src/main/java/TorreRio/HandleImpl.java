/*
 * Stores the owning handle and an ownership flag, both fixed at construction.
 */
package TorreRio;

/**
 * The state a HandleBase creates: its owner, and whether it is owned by the handle's object.
 */
class HandleImpl implements HandleState {

	private final boolean owned;
	private final HandleBase owner;

	HandleImpl(boolean owned, HandleBase owner) {
		this.owned = owned;
		this.owner = owner;
	}
}
