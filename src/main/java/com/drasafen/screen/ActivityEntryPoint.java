package com.drasafen.screen;

import generated.ComponentMarker;
import scope.RetainedScopeComponent;

/**
 * Extended by ActivityRetainedComponentImpl in DaggerAppComponent.
 */
public abstract class ActivityEntryPoint implements RetainedScopeComponent,
    dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, ComponentMarker {
}
