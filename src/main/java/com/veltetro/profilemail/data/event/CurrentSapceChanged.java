/*
 * Declares an empty class; its instances carry no data beyond their type.
 */
package com.veltetro.profilemail.data.event;

public class CurrentSapceChanged {
    /**
     * 当前部落改变
     */

}
