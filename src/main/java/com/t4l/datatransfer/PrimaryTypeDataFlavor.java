/*
 * A DataFlavor that also records an owning ByteArrayTransferable and a primary type string.
 * getPrimaryType returns that stored string instead of the value the superclass would give.
 */
package com.t4l.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 * Create a <code>DataFlavor</code> that retains information on the primary type.
 */
class PrimaryTypeDataFlavor extends DataFlavor
{
	final ByteArrayTransferable owner;
	private final String primaryType;
	
	PrimaryTypeDataFlavor(ByteArrayTransferable bat, Class representationClass, String humanPresentableName, String primaryType) {
		super(representationClass, humanPresentableName);
		
		owner = bat;
		this.primaryType = primaryType;
	}
	
	public String getPrimaryType() {
		return primaryType;
	}
}
