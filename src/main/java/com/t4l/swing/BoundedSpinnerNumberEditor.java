package com.t4l.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A number editor for a JSpinner that reads numbers the same way in every locale and refuses
 * typed values outside the model's bounds.
 */
public class BoundedSpinnerNumberEditor extends JSpinner.NumberEditor {
    public BoundedSpinnerNumberEditor(JSpinner spinner) {
        super(spinner);
        SpinnerNumberModel model = (SpinnerNumberModel) spinner.getModel();
        BoundedSpinnerNumberFormatterFactory factory = new BoundedSpinnerNumberFormatterFactory(this);
        factory.formatter.setMinimum(model.getMinimum());
        factory.formatter.setMaximum(model.getMaximum());
        factory.formatter.setValueClass(model.getValue().getClass());
        getTextField().setFormatterFactory(factory);
    }
}
