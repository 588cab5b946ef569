/*
 * Holds a contact's id, URI and display name as a pool object, where reset clears every field and
 * copyFrom copies them from another instance.
 */
package com.taldanor.videokit;

import com.taldanor.alloc.IPoolObject;

public class ContactInfo implements IPoolObject {

	public int m_Id;
	public String m_Uri;	
	public String m_DisplayName;
	
	@Override
	public void release() {
	}

	@Override
	public void reset() {
		m_Id = 0;
		m_Uri = null;
		m_DisplayName = null;
	}

	@Override
	public void copyFrom(IPoolObject obj) {
		// Any other object type, or null, is ignored and leaves the fields unchanged.
		if(obj instanceof ContactInfo)
		{
			ContactInfo vObj = (ContactInfo)obj;
			m_Id = vObj.m_Id;
			m_Uri = vObj.m_Uri;
			m_DisplayName = vObj.m_DisplayName;
		}
	}

}
