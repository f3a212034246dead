package app.alarm.dialog;

import android.widget.Button;

import b.b.c.q;

public class DialogHolder {
    public q dialog;
    public Button button;
}
