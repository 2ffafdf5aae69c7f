/*
 * Creates a QuadStripMesh with 20 slices the first time ResourceCache requests this shape; later
 * requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.QuadStripMesh;

public final class QuadStripMeshFactory extends ResourceFactory {
	final ResourceCache owner;

	public QuadStripMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		final int slices = 20;
		return new QuadStripMesh(slices);
	}

}
