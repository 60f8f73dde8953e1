/*
 * Lists the four directions a drag can take: up, down, left and right.
 */
package unnamed;

public enum DragDirection {
    DragToUp,
    DragToBottom,
    DragToLeft,
    DragToRight;
}
