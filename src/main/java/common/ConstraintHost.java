package common;

/**
 * Marks a view that hosts a ConstraintLayout.
 */
public interface ConstraintHost {
}
