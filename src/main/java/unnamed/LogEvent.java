package unnamed;

/**
 * Another name for Annotated; descriptors are keyed by Annotated.
 */
@Annotated
public @interface LogEvent {
}
