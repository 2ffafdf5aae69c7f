/*
 * Creates a PyramidMesh the first time ResourceCache requests this factory's shape; later requests
 * reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.PyramidMesh;

public final class PyramidMeshFactory  extends ResourceFactory {
	final ResourceCache owner;

	public PyramidMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}

	final MeshBuffers create() {
		return new PyramidMesh();
	}

}
