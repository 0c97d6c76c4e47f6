/*
 * One patrol record: who patrolled, where, when (milliseconds) and the state text.
 */
package com.talretix.alarm.beans;

public class PatrolQuery {
    private String patrolPerson;
    private String position;
    private long patrolTime;
    private String state;

    public String getPatrolPerson() {
        return patrolPerson == null ? "" : patrolPerson;
    }

    public String getPosition() {
        return position == null ? "" : position;
    }

    public long getPatrolTime() {
        return patrolTime;
    }

    public String getState() {
        return state == null ? "" : state;
    }
}
