package com.veltetro.profilemail.data.rsp;

/**
 * The roles of a space, under the name the role pickers use: the same reply as SpaceRoleParams.
 */
public class RspSpaceRolesParams extends SpaceRoleParams {
}
