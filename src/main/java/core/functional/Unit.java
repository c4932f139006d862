package core.functional;

public final class Unit {

    /**
     * One shared instance, returned wherever no other result is produced.
     */
    public static final Unit UNIT = new Unit();

    @Override
    public final String toString() {
        // Same text as Kotlin's Unit.
        return "kotlin.Unit";
    }
}
