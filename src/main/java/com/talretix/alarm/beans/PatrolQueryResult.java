/*
 * Page of patrol records: success flag, page count and the record list.
 */
package com.talretix.alarm.beans;

import java.util.List;

public class PatrolQueryResult {
    private boolean success;
    private int totalCount;
    private List<PatrolQuery> patrolInfos;

    public boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<PatrolQuery> getPatrolInfos() {
        return patrolInfos;
    }
}
