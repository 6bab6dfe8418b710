/*
 * Carries nothing but its type; receivers need no payload from it.
 */
package com.dravitro.fl.data.event;

public class UpdateClubSearchResultEvent {
}
