/*
 * Has no fields or methods; its type alone is the signal.
 */
package com.dravitro.fl.data.event;

public class UpdateClubMemberEvent {
}
