/*
 * Fragment with no view or behaviour of its own beyond the base class; it declares only a public
 * no-argument constructor.
 */
package com.rendario.punjabistatus.fragments;

import androidx.fragment.app.Fragment;

public class GridFragment extends Fragment {

    public GridFragment() { }
}
