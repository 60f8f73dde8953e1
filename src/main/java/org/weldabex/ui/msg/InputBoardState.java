package org.weldabex.ui.msg;

public class InputBoardState {
    public boolean expanded;
}
