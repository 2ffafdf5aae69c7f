/*
 * Creates a CylinderMesh the first time ResourceCache requests this factory's shape; later
 * requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CylinderMesh;

public final class CylinderMeshFactory extends ResourceFactory {
	final ResourceCache owner;

	public CylinderMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	
	final MeshBuffers create() {
		return new CylinderMesh();
	}

}
