/*
 * Orders roles by ascending position, used to sort fetched roles before display.
 */
package com.veltetro.profilemail.base.dlg

import com.veltetro.profilemail.data.Role

class RolePositionComparator : Comparator<Role> {
    override fun compare(r1: Role, r2: Role)
        = compareValues(r1.position, r2.position)
}
