/*
 * Declares an empty class; an instance conveys nothing but its type.
 */
package com.veltetro.profilemail.data.event;

public class SnapUnReadCountChange {

    /**
     * 部落红点数变化
     */

}
