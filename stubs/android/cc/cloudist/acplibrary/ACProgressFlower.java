// Stand-in for ACProgressFlower (not served by any registry here): a plain progress dialog that shows its text.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    ACProgressFlower(Context context, String text) {
        super(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(48, 48, 48, 48);
        setContentView(view);
    }

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here, as are themeColor and fadeColor; the library uses them to style its
         * spinning petals.
         */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fadeColor(int color) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, text);
        }
    }
}
