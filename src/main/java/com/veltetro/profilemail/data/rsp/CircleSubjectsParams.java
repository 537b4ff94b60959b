package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Subject;

import java.util.List;

/**
 * One page of a circle's subjects.
 */
public class CircleSubjectsParams extends RspRecordsParams<Subject> {

    public List<Subject> getSubjects() {
        return records;
    }
}
