/*
 * Holds no data, so only its type carries meaning to receivers.
 */
package com.dravitro.fl.data.event;

public class UpdateClubApplyListEvent {
}
