package core.functional;

// Marker annotation without members.
public @interface MarkerAnnotation {}
