/*
 * Carries a circle id in a public field that the only constructor sets.
 */
package com.veltetro.profilemail.data.event;

public class SubjectPostSucess {
	
	public SubjectPostSucess(long circleId) {
		this.circleId = circleId;
	}

	public long circleId;

}
