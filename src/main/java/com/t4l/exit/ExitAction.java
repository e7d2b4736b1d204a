package com.t4l.exit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that exits the app.
 */
public class ExitAction extends AbstractAction
{
    /**
     * Exit handler
     */
    private final ExitHandler handler;

    /**
     * Creates an exit action with the given name
     * that calls the given exit handler when the action
     * is invoked.
     * @param name Name to give the action
     * @param handler Handler to use
     */
    public ExitAction(String name, ExitHandler handler)
    {
        // super(name) sets the action's NAME, which buttons and menus use as their label.
        super(name);
        this.handler = handler;
    }

    /**
     * Implementation of this method. Exits the application.
     * @param e ActionEvent that spawned the listener's attention
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Exiting is left entirely to the handler, and the event is not used.
        handler.exit();
    }
}
