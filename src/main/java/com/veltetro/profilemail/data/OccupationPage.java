package com.veltetro.profilemail.data;

import java.util.List;

/**
 * The occupations a user can pick from.
 */
public class OccupationPage {
    public List<Occupation> occupations;

    public List<Occupation> getOccupations() {
        return occupations;
    }
}
