/*
 * Creates a CubeMesh the first time ResourceCache requests this factory's shape; later requests
 * reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CubeMesh;

public final class CubeMeshFactory extends ResourceFactory {
	final ResourceCache owner;

	public CubeMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new CubeMesh();
	}

}
