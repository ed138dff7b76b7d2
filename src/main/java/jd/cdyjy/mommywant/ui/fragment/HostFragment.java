package jd.cdyjy.mommywant.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that hosts an old page layout; the layout starts screens through it, so results come
 * back to this fragment.
 */
public class HostFragment extends Fragment {
}
