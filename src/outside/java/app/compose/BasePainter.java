/*
 * Abstract Compose Painter subclass that adds no members of its own.
 */
package app.compose;

import androidx.compose.ui.graphics.painter.Painter;

public abstract class BasePainter extends Painter {
}
