package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.RingMesh;

/**
 * Produces a ring mesh, cached once.
 */
public final class RingMeshFactory  extends ResourceFactory {
	final ResourceCache owner;

	public RingMeshFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new RingMesh();
	}

}
