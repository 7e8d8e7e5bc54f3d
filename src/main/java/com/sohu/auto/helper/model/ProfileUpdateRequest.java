package com.sohu.auto.helper.model;

import com.sohu.auto.helper.base.AppState;

/**
 * The profile as the edit form sends it: the fields of the signed-in user's profile
 * ({@link AppState.UserProfile}), so that a saved form becomes the user's profile as it is.
 */
public class ProfileUpdateRequest extends AppState.UserProfile {
}
