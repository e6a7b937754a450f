package com.rensavan.jokes;

public final class R$menu {
    /**
     * This is the only menu resource, used when inflating the options menu.
     */
    public static final int main = 2131427328;

    public R$menu() {
    }
}
