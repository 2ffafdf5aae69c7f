/*
 * Maps shape names to factories and returns each factory's single mesh, creating it on first
 * request.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;

import java.util.HashMap;

public final class ResourceCache {
	public Context context;
	public HashMap factories = new HashMap();
	
	public final MeshBuffers getShape(String resourceName) {

		MeshBuffers result = null;
		try {
			ResourceFactory factory = (ResourceFactory) this.factories
					.get(resourceName);
			// An unknown name leaves factory null; the exception is swallowed and null is
			// returned.
			if (factory.cached == null) {
				factory.cached = factory.create();
			}
			// onInit runs on every request, not only when the mesh is created.
			factory.cached.onInit(context);
			result = factory.cached;
		} catch (Exception e) {
		}

		return result;
	}

}
