/*
 * Singleton state published when a back gesture ends; it prints as Idle().
 */
package backevent;

import a.a_2;

public final class IdleState extends a_2 {
    public static final IdleState IDLE = new IdleState(19);

    @Override
    public final String toString() {
        return "Idle()";
    }

    public IdleState(int classId) {
        super(classId);
    }

}
