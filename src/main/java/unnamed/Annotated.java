package unnamed;

/**
 * The annotation type that keys a field's Option in its descriptor's properties.
 */
public @interface Annotated {
}
