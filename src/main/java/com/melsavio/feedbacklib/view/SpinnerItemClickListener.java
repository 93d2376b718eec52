/*
 * Turns a click in the spinner's drop-down into a selection. It maps the list position back to an
 * entry index, stores that index on the spinner and passes it to the spinner's click and selection
 * listeners. It then updates the adapter, shows the entry's text and closes the drop-down.
 */
package com.melsavio.feedbacklib.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    private QuestionTypeSpinner spinner;

    SpinnerItemClickListener(QuestionTypeSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list hides the selected entry, so positions after it are shifted by one
        if (position >= this.spinner.selectedPosition && position < this.spinner.adapter.getCount()) {
            // Example: with entries [A, B, C, D] and B selected, the list shows A, C, D, so a
            // click on list position 1 (C) becomes entry 2.
            position++;
        }
        this.spinner.selectedPosition = position;
        if (this.spinner.onItemClickListener != null) {
            this.spinner.onItemClickListener.onItemClick(parent, view, position, id);
        }
        if (this.spinner.onItemSelectedListener != null) {
            this.spinner.onItemSelectedListener.onItemSelected(parent, view, position, id);
        }
        // The adapter must learn the new index so that the next opening of the list hides this
        // entry and getItem shifts around it.
        this.spinner.adapter.setPosition(position);
        this.spinner.setText(this.spinner.adapter.getEntry(position).toString());
        this.spinner.dismissDropDown();
    }
}
