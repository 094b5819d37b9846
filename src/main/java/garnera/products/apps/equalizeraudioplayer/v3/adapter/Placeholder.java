/*
 * Declares an empty package-private class with no fields or methods.
 */
package garnera.products.apps.equalizeraudioplayer.v3.adapter;

class Placeholder {
}
