/*
 * Creates a GridMesh with arguments 30 and 30 the first time ResourceCache requests this shape;
 * later requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class GridMesh30x30Factory  extends ResourceFactory {
	final ResourceCache owner;

	public GridMesh30x30Factory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}

	final MeshBuffers create() {
		return new GridMesh(30, 30);
	}

}
