/*
 * Role callback that does nothing, the default for dialog selection listeners.
 */
package com.veltetro.profilemail.base.dlg

import com.veltetro.profilemail.data.Role

object NoOpRoleListener : (Role) -> Unit {
    override fun invoke(role: Role) {
    }
}
