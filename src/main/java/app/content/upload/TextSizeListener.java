package app.content.upload;

import app.ui.model.entity.TextEntityHolder;

/**
 * The second value is applied as the entity's color, and the first is ignored.
 */
public final class TextSizeListener implements g0.a.a.b_2.c {
    public final TextEntityHolder entity;

    public TextSizeListener(TextEntityHolder textEntityHolder) {
        this.entity = textEntityHolder;
    }

    @Override
    public void b(int i, int i2) {
        this.entity.setColor(i2);
    }

    @Override
    public void a() {
    }
}
