/*
 * Carries each support fragment on a framework android.app.Fragment: replace gives it a new Host,
 * which passes on only onCreate, onCreateView, onActivityResult and onDetach; unlike the support
 * library's Fragment, it has no onStart, onResume, onPause or isAdded.
 */
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Android support library's Fragment (not on Maven Central). The framework's
 * android.app.Fragment does the work: the FragmentManager stand-in adds a Host in its place,
 * and the Host hands each lifecycle call on to this fragment.
 */
public class Fragment {
    private Host host;
    private Bundle arguments;

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDetach() {
    }

    public FragmentActivity getActivity() {
        return host == null ? null : (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return getActivity();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host.getChildFragmentManager());
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    Host newHost() {
        host = new Host();
        host.fragment = this;
        return host;
    }

    Host host() {
        return host;
    }

    /** The framework fragment that carries a support fragment. */
    public static class Host extends android.app.Fragment {
        Fragment fragment;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            fragment.onDetach();
        }
    }
}
