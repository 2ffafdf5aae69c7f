/*
 * Creates a DiskMesh the first time ResourceCache requests this factory's shape; later requests
 * reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.DiskMesh;

public final class DiskMeshFactory extends ResourceFactory {
	final ResourceCache owner;

	public DiskMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new DiskMesh();
	}

}
