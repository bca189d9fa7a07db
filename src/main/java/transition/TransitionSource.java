package transition;

// A transition that runs an animator.
public class TransitionSource {
}
