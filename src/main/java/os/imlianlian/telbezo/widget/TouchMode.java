/*
 * Three touch modes: none, drag and zoom.
 */
package os.imlianlian.telbezo.widget;

enum TouchMode{
    /* 0 */
    NONE,
    /* 1 */
    DRAG,
    /* 2 */
    ZOOM;
}
