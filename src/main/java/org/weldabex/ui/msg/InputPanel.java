package org.weldabex.ui.msg;

import java.util.ArrayList;
import java.util.List;

public class InputPanel {
    public static final class Page {
        public int type;

        public Page(int type) {
            this.type = type;
        }
    }

    public static final class Pager {
        public final List<Page> pages = new ArrayList<>();
    }

    public final Pager pager = new Pager();
    public final int emotionType = 2;
    public int currentPage;

    public void switchPanel(int type, int page) {
        for (int i = 0; i < pager.pages.size(); i++) {
            if (pager.pages.get(i).type == type) {
                currentPage = i + page;
                return;
            }
        }
        pager.pages.add(new Page(type));
        currentPage = pager.pages.size() - 1 + page;
    }
}
