name=Metamor
classname=ellarel.xworks.builder.MetamorInterface
path=ellarel/xworks/builder
