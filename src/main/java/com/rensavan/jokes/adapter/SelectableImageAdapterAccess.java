/*
 * Declares an empty package-private class that has no members.
 */
package com.rensavan.jokes.adapter;

class SelectableImageAdapterAccess {
}
